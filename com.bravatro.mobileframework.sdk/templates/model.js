Glue.Model.extend({
	idAttribute : 'id'
});
