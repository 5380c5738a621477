<div data-role="navbar"<#if checkId == "true" && id != ""> id="${id}"</#if><#if iconPositionFlag == "true" && iconPosition != ""> data-iconpos="${iconPosition}"</#if>>
<ul>
<#list items as item>
<li><a href="${item.url}"<#if iconPositionFlag == "true" && item.icon != ""> data-icon="${item.icon}"</#if><#if theme != ""> data-theme="${theme}"</#if>>${item.label}</a></li>
</#list>
</ul>
</div>
