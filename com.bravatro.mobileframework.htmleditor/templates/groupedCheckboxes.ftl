<fieldset data-role="controlgroup"<#if layout == "true"> data-type="horizontal"</#if><#if checkId == "true" && id != ""> id="${id}"</#if><#if mini == "true"> data-mini="true"</#if>>
<#if legend != "">
<legend>${legend}</legend>
</#if>
<#list items as item>
<input type="checkbox" name="${id}-${item_index + 1}" id="${id}-${item_index + 1}"<#if item.checked == "true"> checked="checked"</#if><#if iconPosition != ""> data-iconpos="${iconPosition}"</#if><#if theme != ""> data-theme="${theme}"</#if>>
<label for="${id}-${item_index + 1}">${item.label}</label>
</#list>
</fieldset>
