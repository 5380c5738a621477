<div data-role="panel"<#if id != ""> id="${id}"</#if> data-display="${display}" data-position="${position}"<#if fixedPosition == "true"> data-position-fixed="true"</#if><#if dismissable == "false"> data-dismissible="false"</#if><#if swipeToClose == "false"> data-swipe-close="false"</#if><#if theme != ""> data-theme="${theme}"</#if>>
<h3>Panel</h3>
<p>Panel content</p>
<a href="#" data-rel="close" data-role="button">Close</a>
</div>
