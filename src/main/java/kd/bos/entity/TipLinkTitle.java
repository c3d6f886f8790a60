/*
 * Pairs a link index, marked as primary key, with a localized display name; Tips uses these to
 * name unnamed link entries and drops titles with a repeated index.
 */
package kd.bos.entity;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class TipLinkTitle {

	private String index;

	private LocaleString displayName;
	
	@SimplePropertyAttribute( name = "Index", isPrimaryKey = true)
	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	@SimplePropertyAttribute(name = "DisplayName")
	public LocaleString getDisplayName() {
		return displayName;
	}

	public void setDisplayName(LocaleString displayName) {
		this.displayName = displayName;
	}

}
