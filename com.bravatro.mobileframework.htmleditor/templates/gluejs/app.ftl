Glue.App.extend({
	pages : {
	},
	events : {
	}
});
