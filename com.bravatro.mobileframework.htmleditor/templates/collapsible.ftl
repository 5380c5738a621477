<#if fieldSet == "true"><#assign tag = "fieldset"><#else><#assign tag = "div"></#if>
<${tag} data-role="collapsible"<#if checkId == "true" && id != ""> id="${id}"</#if><#if collapsed == "false"> data-collapsed="false"</#if><#if mini == "true"> data-mini="true"</#if><#if inset == "false"> data-inset="false"</#if><#if collapsedIcon != ""> data-collapsed-icon="${collapsedIcon}"</#if><#if expandedIcon != ""> data-expanded-icon="${expandedIcon}"</#if><#if iconPosition != ""> data-iconpos="${iconPosition}"</#if><#if theme != ""> data-theme="${theme}"</#if><#if contentTheme != ""> data-content-theme="${contentTheme}"</#if>>
<#if fieldSet == "true">
<legend>${header}</legend>
<#else>
<h4>${header}</h4>
</#if>
<p>Content</p>
</${tag}>
