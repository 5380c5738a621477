<#if range == "true">
<div data-role="rangeslider"<#if mini == "true"> data-mini="true"</#if><#if highlight == "false"> data-highlight="false"</#if>>
<label for="${id}-a"<#if hideLabel == "true"> class="ui-hidden-accessible"</#if>>${label}</label>
<input type="range" name="${id}-a" id="${id}-a" min="${min}" max="${max}"<#if step != ""> step="${step}"</#if> value="${value}"<#if disabled == "true"> disabled="disabled"</#if><#if theme != ""> data-theme="${theme}"</#if><#if trackTheme != ""> data-track-theme="${trackTheme}"</#if>>
<label for="${id}-b"<#if hideLabel == "true"> class="ui-hidden-accessible"</#if>>${label}</label>
<input type="range" name="${id}-b" id="${id}-b" min="${min}" max="${max}"<#if step != ""> step="${step}"</#if> value="${rightValue}"<#if disabled == "true"> disabled="disabled"</#if><#if theme != ""> data-theme="${theme}"</#if><#if trackTheme != ""> data-track-theme="${trackTheme}"</#if>>
</div>
<#else>
<label for="${id}"<#if hideLabel == "true"> class="ui-hidden-accessible"</#if>>${label}</label>
<input type="range" name="${id}" id="${id}" min="${min}" max="${max}"<#if step != ""> step="${step}"</#if> value="${value}"<#if highlight == "true"> data-highlight="true"</#if><#if mini == "true"> data-mini="true"</#if><#if disabled == "true"> disabled="disabled"</#if><#if theme != ""> data-theme="${theme}"</#if><#if trackTheme != ""> data-track-theme="${trackTheme}"</#if>>
</#if>
