<table data-role="table"<#if id != ""> id="${id}"</#if> data-mode="${mode}"<#if responsive == "true" || stripes == "true"> class="<#if responsive == "true">ui-responsive</#if><#if responsive == "true" && stripes == "true"> </#if><#if stripes == "true">table-stripe</#if>"</#if><#if theme != ""> data-column-btn-theme="${theme}"</#if>>
<thead>
<tr>
<#list columns as column>
<th<#if column.priority != ""> data-priority="${column.priority}"</#if>>${column.header}</th>
</#list>
</tr>
</thead>
<tbody>
<tr>
<#list columns as column>
<td>${column.rowContent}</td>
</#list>
</tr>
</tbody>
</table>
