<#assign entry>{ controller : '${functionName}'<#if isModel == "true">, model : '${modelName}'</#if><#if isCollection == "true">, collection : '${collectionName}'</#if><#if isView == "true">, view : '${viewName}'</#if><#if isTemplate == "true">, template : '${templateName}'</#if> }</#assign>
function analyzeCode(code) {
	var ast = esprima.parseScript(code);
	var app = findObject(ast);
<#if isPage == "true">
	setProperty(getObject(app, 'pages'), '${pageName}', "${entry}");
</#if>
<#if isEvent == "true">
	setProperty(getObject(app, 'events'), '${eventType} ${tagId}', "${entry}");
</#if>
	return escodegen.generate(ast, { format : { indent : { style : "\t" } } });
}
