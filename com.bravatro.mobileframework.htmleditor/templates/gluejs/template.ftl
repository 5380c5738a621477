<div data-role="page" id="${pageName}">
	<div data-role="header">
		<h1>${pageName}</h1>
	</div>
	<div data-role="content">
	</div>
</div>
