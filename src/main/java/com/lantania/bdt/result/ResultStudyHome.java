/*
 * Study home page result. data holds an exam count and a list of sections, each with an id, name,
 * item type, style type and child entries; each child entry keeps its parent's id and name and a
 * current index.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultStudyHome extends BaseResult {

    public StudyData data;

    /**
     * 首页大类结构列表
     */
    public static class StudyData {

        public int examCount;
        public List<StudyListData> list;
    }

    /**
     * 首页结构模式
     */
    public static class StudyListData {

        public int id;
        public String name;
        public ItemType type;
        public List<StudyChildData> articleList;
        public int styleType;
    }

    /**
     * 首页子项，主要是描述的东西
     */
    public static class StudyChildData {

        public int id;
        public String title;
        public String picurl;
        public String detailurl;
        public int parentId;
        public String parentName;
        public int currentIndex;
    }

    /**
     * 模块的类型
     */
    public enum ItemType {
        news, video, courseware, exam
    }
}
