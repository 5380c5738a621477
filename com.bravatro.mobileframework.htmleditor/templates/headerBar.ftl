<div data-role="header"<#if checkId == "true" && id != ""> id="${id}"</#if><#if fixedPosition == "true"> data-position="fixed"</#if><#if fullScreen == "true"> data-fullscreen="true"</#if><#if theme != ""> data-theme="${theme}"</#if>>
<#if leftButton == "true">
<a href="<#if leftButtonUrl != "">${leftButtonUrl}<#else>#</#if>" data-role="button" class="ui-btn-left"<#if leftButtonIcon != ""> data-icon="${leftButtonIcon}"</#if>>${leftButtonLabel}</a>
</#if>
<h1>${title}</h1>
<#if rightButton == "true">
<a href="<#if rightButtonUrl != "">${rightButtonUrl}<#else>#</#if>" data-role="button" class="ui-btn-right"<#if rightButtonIcon != ""> data-icon="${rightButtonIcon}"</#if>>${rightButtonLabel}</a>
</#if>
</div>
