package com.bravatro.mobileframework.htmleditor.datamodel;

import java.io.IOException;

import freemarker.template.Configuration;
import freemarker.template.Template;

/**
 * The FreeMarker configuration of this bundle: templates are read from its templates/ folder,
 * e.g. "gluejs/model.ftl" or "button.ftl".
 */
public class TemplateConfiguration {
	private static final TemplateConfiguration instance = new TemplateConfiguration();
	private Configuration configuration;

	private TemplateConfiguration() {
		configuration = new Configuration(Configuration.VERSION_2_3_34);
		configuration.setClassForTemplateLoading(TemplateConfiguration.class, "/templates/");
		configuration.setDefaultEncoding("UTF-8");
	}

	public static TemplateConfiguration getInstance() {
		return instance;
	}

	/**
	 * Returns null, after printing the error, when the template can't be read or parsed.
	 */
	public Template getTemplate(String name) {
		try {
			return configuration.getTemplate(name);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
