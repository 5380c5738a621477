<!DOCTYPE html>
<html>
<head>
<meta charset="utf-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<link rel="stylesheet" href="${JQUERY_MOBILE_CSS}">
<link rel="stylesheet" href="${GLUE_MOBILE_CSS}">
<script src="${JQUERY}"></script>
<script>
$(document).on("mobileinit", function() {
	$.mobile.hashListeningEnabled = false;
	$.mobile.pushStateEnabled = false;
});
</script>
<script src="${JQUERY_MOBILE}"></script>
<script>
// Shows the given widget markup as the preview page; markup that is a page itself becomes that page.
// The empty content block lets a reveal or push panel slide it aside; panels and popups are shown open.
function changePage(html) {
	var page = $("<div data-role='page'></div>").html(html).append("<div class='ui-content'></div>");
	var inner = page.children("[data-role='page'], [data-role='dialog']");
	if (inner.length) {
		page = inner.first();
	}
	$.mobile.pageContainer.children().not(page).remove();
	page.appendTo($.mobile.pageContainer);
	$.mobile.pageContainer.pagecontainer("change", page, { transition: "none", changeHash: false });
	page.find("[data-role='panel']").panel("open");
	page.find("[data-role='popup']").popup("open");
}
</script>
</head>
<body>
<div data-role="page"></div>
</body>
</html>
