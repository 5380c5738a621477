<#if numbered == "true"><#assign tag = "ol"><#else><#assign tag = "ul"></#if>
<${tag} data-role="listview"<#if id != ""> id="${id}"</#if><#if autodividers == "true"> data-autodividers="true"</#if><#if searchFilter == "true"> data-filter="true"</#if><#if inset == "true"> data-inset="true"</#if><#if theme != ""> data-theme="${theme}"</#if><#if dividerTheme != ""> data-divider-theme="${dividerTheme}"</#if>>
<#list items as item>
<#if item.divider == "true">
<li data-role="list-divider">${item.label}</li>
<#elseif readOnly == "true">
<li>${item.label}</li>
<#else>
<li><a href="${item.url}">${item.label}</a></li>
</#if>
</#list>
</${tag}>
