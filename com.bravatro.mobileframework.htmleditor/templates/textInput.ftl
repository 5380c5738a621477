<#macro attrs><#if pattern != ""> pattern="${pattern}"</#if><#if placeholder != ""> placeholder="${placeholder}"</#if><#if maxLength != ""> maxlength="${maxLength}"</#if><#if min != ""> min="${min}"</#if><#if max != ""> max="${max}"</#if><#if step != ""> step="${step}"</#if><#if clearButton == "true"> data-clear-btn="true"</#if><#if mini == "true"> data-mini="true"</#if><#if required == "true"> required="required"</#if><#if disabled == "true"> disabled="disabled"</#if><#if autofocus == "true"> autofocus="autofocus"</#if><#if theme != ""> data-theme="${theme}"</#if></#macro>
<#if layout == "horizontal">
<div class="ui-field-contain">
</#if>
<label for="${id}"<#if hideLabel == "true"> class="ui-hidden-accessible"</#if>>${label}</label>
<#if type == "textarea">
<textarea name="${id}" id="${id}"<@attrs/>>${value}</textarea>
<#else>
<input type="${type}" name="${id}" id="${id}" value="${value}"<@attrs/>>
</#if>
<#if layout == "horizontal">
</div>
</#if>
