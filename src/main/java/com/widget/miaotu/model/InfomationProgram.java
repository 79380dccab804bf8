/*
 * Holds one news tab: program_id identifies the tab and program_name is its shown label, both
 * separate from BaseModel's id.
 */
package com.widget.miaotu.model;

/**
 * One news tab.
 */
public class InfomationProgram extends BaseModel {
    /**
     * program_id reads 0 when unset.
     */
    private int program_id;
    private String program_name;

    public int getProgram_id() {
        return program_id;
    }

    public void setProgram_id(int program_id) {
        this.program_id = program_id;
    }

    public String getProgram_name() {
        return program_name;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }
}
