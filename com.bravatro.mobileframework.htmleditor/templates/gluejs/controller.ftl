Glue.Controller.extend({
	initialize : function() {
		${initialize}
	},
	defaultAction : function() {
		${defaultAction}
	}
});
