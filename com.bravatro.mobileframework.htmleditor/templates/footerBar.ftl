<div data-role="footer"<#if checkId == "true" && id != ""> id="${id}"</#if><#if fixedPosition == "true"> data-position="fixed"</#if><#if fullScreen == "true"> data-fullscreen="true"</#if><#if theme != ""> data-theme="${theme}"</#if>>
<#if title != "">
<h4>${title}</h4>
</#if>
<#if arrangement == "navbar">
<div data-role="navbar">
<ul>
<#list buttons as button>
<li><a href="${button.url}"<#if button.icon != ""> data-icon="${button.icon}"</#if><#if iconOnly == "true"> data-iconpos="notext"<#elseif iconPosition != ""> data-iconpos="${iconPosition}"</#if>>${button.label}</a></li>
</#list>
</ul>
</div>
<#else>
<#if arrangement == "controlgroup">
<div data-role="controlgroup" data-type="horizontal">
</#if>
<#list buttons as button>
<a href="${button.url}" data-role="button"<#if button.icon != ""> data-icon="${button.icon}"</#if><#if iconOnly == "true"> data-iconpos="notext"<#elseif iconPosition != ""> data-iconpos="${iconPosition}"</#if>>${button.label}</a>
</#list>
<#if arrangement == "controlgroup">
</div>
</#if>
</#if>
</div>
