Glue.View.extend({
	el : '${el}',
	template : '${template}',
	${modelType} : '${modelText}',
	onBeforeRender : function() {
		${onBeforeRender}
	},
	onAfterRender : function() {
		${onAfterRender}
	}
});
