<div data-role="page" data-dialog="true"<#if id != ""> id="${id}"</#if> data-close-btn="${closeButton}">
<div data-role="header">
<h1>${title}</h1>
</div>
<div role="main" class="ui-content">
<p>Dialog content</p>
</div>
</div>
