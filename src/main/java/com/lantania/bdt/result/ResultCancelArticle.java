package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultCancelArticle extends BaseResult {

    /**
     * true means the cancel succeeded; false means it failed.
     */
    public boolean data;  //  /* true  取消成功 。  false 取消失败*/
}
