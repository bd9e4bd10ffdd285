/*
 * Lists the bundled fonts, each tied to the asset file name that FontProvider loads from the fonts
 * folder.
 */
package com.prilenex.ilumio_hospitality.manager;

public enum FontType {
    EXO2_REGULAR("Exo2-Regular.ttf"),
    EXO2_BOLD("Exo2-Bold.ttf"),
    EXO2_BLACK("Exo2-Black.ttf"),
    EXO2_LIGHT("Exo2-Light.ttf"),
    EXO2_THIN("Exo2-Thin.ttf");

    private String fileName;

    FontType(String fileName) {
        this.fileName = fileName;
    }

    final String getFileName() {
        return this.fileName;
    }
}
