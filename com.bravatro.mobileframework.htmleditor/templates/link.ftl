<#assign rels = {"Open Dialog": "dialog", "Open Popup": "popup", "Go Back": "back", "Close": "close"}>
<a href="<#if url != "">${url}<#else>#</#if>"<#if checkId == "true" && id != ""> id="${id}"</#if><#if rels[action]??> data-rel="${rels[action]}"</#if><#if action == "Open External URL"> rel="external"</#if><#if transition != ""> data-transition="${transition}"</#if>>${label}</a>
