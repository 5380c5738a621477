<#if openPopupButton == "true">
<a href="#${id}" data-rel="popup" data-role="button" data-inline="true"<#if infoStyled == "true"> data-icon="info" data-iconpos="notext"</#if><#if transition != ""> data-transition="${transition}"</#if><#if positionTo != ""> data-position-to="${positionTo}"</#if>>${label}</a>
</#if>
<div data-role="popup"<#if id != ""> id="${id}"</#if><#if padding == "true"> class="ui-content"</#if><#if dismissable == "false"> data-dismissible="false"</#if><#if shadow == "false"> data-shadow="false"</#if><#if roundedCorners == "false"> data-corners="false"</#if><#if theme != ""> data-theme="${theme}"</#if><#if overlayTheme != ""> data-overlay-theme="${overlayTheme}"</#if>>
<#if closeButton == "left" || closeButton == "right">
<a href="#" data-rel="back" data-role="button" data-icon="delete" data-iconpos="notext" class="ui-btn-${closeButton}">Close</a>
</#if>
<p>Popup content</p>
</div>
