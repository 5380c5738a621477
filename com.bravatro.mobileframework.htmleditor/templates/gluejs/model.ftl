Glue.Model.extend({
	idAttribute : '${idAttributes}',
	${urlType} : '${urlText}'
});
