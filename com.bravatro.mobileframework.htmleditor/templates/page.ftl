<div data-role="page"<#if id != ""> id="${id}"</#if><#if theme != ""> data-theme="${theme}"</#if>>
<#if checkHeader == "true">
<div data-role="header">
<#if backButton == "true">
<a href="#" data-rel="back" data-role="button" class="ui-btn-left"<#if icon != ""> data-icon="${icon}"</#if><#if iconOnly == "true"> data-iconpos="notext"</#if>>${label}</a>
</#if>
<h1>${header}</h1>
</div>
</#if>
<div role="main" class="ui-content">
<p>Page content</p>
</div>
<#if checkFooter == "true">
<div data-role="footer">
<h4>${footer}</h4>
</div>
</#if>
</div>
