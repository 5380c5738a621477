function analyzeCode(code) {
	var ast = esprima.parseScript(code);
	setProperty(findObject(ast), '${functionName}', "function() { console.log('${functionName}'); }");
	return escodegen.generate(ast, { format : { indent : { style : "\t" } } });
}
