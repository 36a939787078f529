package com.bramevan.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;

/**
 * @desc 实体
 */

public class Project extends BaseInfo {
}
