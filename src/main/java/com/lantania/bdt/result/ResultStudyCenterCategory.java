/*
 * Study center category tree. Each node has an id, a name and a study type, and it may hold child
 * nodes of its own type in childList.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.io.Serializable;
import java.util.List;

public class ResultStudyCenterCategory extends BaseResult {

    public List<StudyCenterCategoryData> data;


    /**
     * Serializable; its StudyType enum and nested nodes are serializable as well.
     */
    public static class StudyCenterCategoryData implements Serializable{
        //如果为子节点则这里为true
        public boolean isChild = false;

        public List<StudyCenterCategoryData> childList;
        public int id;
        public String name;
        public StudyType type;
    }

    public enum StudyType {
        news, video, courseware, exam
    }
}
