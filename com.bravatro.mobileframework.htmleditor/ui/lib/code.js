/*
 * Helpers for the scripts made from addAppProperty.ftl and addControllerProperty.ftl, which parse
 * a file with esprima, add properties to its object literal and print it again with escodegen.
 */

// The object literal that is the first argument of the file's first call, e.g. Glue.App.extend({...}).
function findObject(ast) {
	var found = null;
	estraverse.traverse(ast, {
		enter : function(node) {
			if (node.type === 'CallExpression' && node.arguments.length > 0 && node.arguments[0].type === 'ObjectExpression') {
				found = node.arguments[0];
				return estraverse.VisitorOption.Break;
			}
		}
	});
	return found;
}

// Sets the property key of the object literal obj to the expression written in source; returns
// the new value.
function setProperty(obj, key, source) {
	var value = esprima.parseScript('(' + source + ')').body[0].expression;
	for (var i = 0; i < obj.properties.length; i++) {
		var property = obj.properties[i];
		if ((property.key.name || property.key.value) === key) {
			property.value = value;
			return value;
		}
	}
	obj.properties.push({
		type : 'Property',
		key : /^[A-Za-z_$][\w$]*$/.test(key) ? { type : 'Identifier', name : key } : { type : 'Literal', value : key },
		computed : false,
		value : value,
		kind : 'init',
		method : false,
		shorthand : false
	});
	return value;
}

// The object literal under key in obj, added empty when absent.
function getObject(obj, key) {
	for (var i = 0; i < obj.properties.length; i++) {
		var property = obj.properties[i];
		if ((property.key.name || property.key.value) === key && property.value.type === 'ObjectExpression') {
			return property.value;
		}
	}
	return setProperty(obj, key, '{}');
}
