package com.welvavan.allmusicalinstrument.tabla;

/**
 * One saved recording, by its file path.
 */
public class tabla_MyDataList {
    /**
     * Null until setPath is called; getPath returns it as it was set.
     */
    String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
