Glue.Collection.extend({
	model : ${model},
	url : '${url}'
});
