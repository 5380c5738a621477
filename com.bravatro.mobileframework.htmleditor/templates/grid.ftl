<#assign grids = ["solo", "a", "b", "c", "d"]>
<#assign blocks = ["a", "b", "c", "d", "e"]>
<#if columns gt 0 && rows gt 0>
<div class="ui-grid-${grids[columns - 1]}" id="ui-gird-temp-id">
<#list 1..rows as row>
<#list 0..columns - 1 as column>
<div class="ui-block-${blocks[column]}">Block ${row}.${column + 1}</div>
</#list>
</#list>
</div>
</#if>
