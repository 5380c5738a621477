<#if layout == "horizontal">
<div class="ui-field-contain">
</#if>
<label for="${id}"<#if hideLabel == "true"> class="ui-hidden-accessible"</#if>>${label}</label>
<select name="${id}" id="${id}" data-role="slider"<#if mini == "true"> data-mini="true"</#if><#if disabled == "true"> disabled="disabled"</#if><#if theme != ""> data-theme="${theme}"</#if><#if trackTheme != ""> data-track-theme="${trackTheme}"</#if>>
<option value="off">${offLabel}</option>
<option value="on">${onLabel}</option>
</select>
<#if layout == "horizontal">
</div>
</#if>
