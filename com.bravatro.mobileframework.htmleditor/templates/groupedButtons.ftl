<div data-role="controlgroup"<#if layout == "true"> data-type="horizontal"</#if><#if checkId == "true" && id != ""> id="${id}"</#if><#if mini == "true"> data-mini="true"</#if>>
<#list items as item>
<a href="${item.url}" data-role="button"<#if item.icon != ""> data-icon="${item.icon}"</#if><#if iconOnly == "true"> data-iconpos="notext"<#elseif iconPosition != ""> data-iconpos="${iconPosition}"</#if><#if theme != ""> data-theme="${theme}"</#if>>${item.label}</a>
</#list>
</div>
