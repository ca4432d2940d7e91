/*
 * Holds one language choice with a code, display name, flag int, country name and selected flag;
 * equals and hashCode compare all five fields, including the two that can be reassigned.
 */
package com.jalbenex.objectremover.app.helpers.models;

public final class LanguageModel {
    public String langCode;
    public final String langName;
    public final int countryFlag;
    public boolean isSelected;
    public final String countryName;

    /**
     * Parameter order differs from field order: countryFlag comes first, then code, name,
     * selection and country name.
     */
    public LanguageModel(final int countryFlag, final String langCode, final String langName, final boolean isSelected, final String countryName) {
        this.langCode = langCode;
        this.langName = langName;
        this.countryFlag = countryFlag;
        this.isSelected = isSelected;
        this.countryName = countryName;
    }

    /**
     * This object's three strings must be non-null, since equals and hashCode call methods on them
     * directly.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LanguageModel)) return false;
        
        LanguageModel that = (LanguageModel) obj;
        return this.langCode.equals(that.langCode) &&
               this.langName.equals(that.langName) &&
               this.countryFlag == that.countryFlag &&
               this.isSelected == that.isSelected &&
               this.countryName.equals(that.countryName);
    }

    @Override
    public int hashCode() {
        int result = langCode.hashCode();
        result = 31 * result + langName.hashCode();
        result = 31 * result + Integer.hashCode(countryFlag);
        // Boolean.hashCode gives 1231 for true and 1237 for false, so toggling isSelected changes
        // the hash; change it or langCode only while the object is outside hash-based collections.
        result = 31 * result + Boolean.hashCode(isSelected);
        result = 31 * result + countryName.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "LanguageModel(langCode=" + langCode + ", langName=" + langName + 
               ", countryFlag=" + countryFlag + ", isSelected=" + isSelected + 
               ", countryName=" + countryName + ")";
    }
}
