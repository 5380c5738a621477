<#if layout == "horizontal">
<div class="ui-field-contain">
</#if>
<label for="${id}"<#if hideLabel == "true"> class="ui-hidden-accessible"</#if>>${label}</label>
<select name="${id}" id="${id}"<#if mini == "true"> data-mini="true"</#if><#if roundedCorners == "false"> data-corners="false"</#if><#if inline == "true"> data-inline="true"</#if><#if iconPosition != ""> data-iconpos="${iconPosition}"</#if><#if theme != ""> data-theme="${theme}"</#if>>
<#list items as item>
<option value="${item.value}"<#if item.selected == "true"> selected="selected"</#if><#if item.disabled == "true"> disabled="disabled"</#if>>${item.label}</option>
</#list>
</select>
<#if layout == "horizontal">
</div>
</#if>
