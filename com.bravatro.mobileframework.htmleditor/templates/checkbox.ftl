<input type="checkbox" name="${id}" id="${id}"<#if mini == "true"> data-mini="true"</#if><#if iconPosition != ""> data-iconpos="${iconPosition}"</#if><#if theme != ""> data-theme="${theme}"</#if>>
<label for="${id}">${label}</label>
