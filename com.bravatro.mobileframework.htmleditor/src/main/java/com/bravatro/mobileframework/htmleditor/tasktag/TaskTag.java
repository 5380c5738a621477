package com.bravatro.mobileframework.htmleditor.tasktag;

/**
 * A Task Tag (TODO etc.) found in an HTML source document.
 */
public class TaskTag {
}
