document.addEventListener("DOMContentLoaded", function () {
	document.title = "Mobile";
});
