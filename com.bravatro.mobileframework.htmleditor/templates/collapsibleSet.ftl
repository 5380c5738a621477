<div data-role="collapsibleset"<#if checkId == "true" && id != ""> id="${id}"</#if><#if mini == "true"> data-mini="true"</#if><#if inset == "false"> data-inset="false"</#if><#if collapsedIcon != ""> data-collapsed-icon="${collapsedIcon}"</#if><#if expandedIcon != ""> data-expanded-icon="${expandedIcon}"</#if><#if iconPosition != ""> data-iconpos="${iconPosition}"</#if><#if theme != ""> data-theme="${theme}"</#if><#if contentTheme != ""> data-content-theme="${contentTheme}"</#if>>
<#list collapsibles as item>
<div data-role="collapsible"<#if item.collapsed == "false"> data-collapsed="false"</#if>>
<h4>${item.header}</h4>
<p>${item.header} content</p>
</div>
</#list>
</div>
