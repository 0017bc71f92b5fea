package com.valsaro.beishop.home.detail.model;

import com.valsaro.minebex.model.CommonData;

/**
 * Answer to the sale reminder add/delete request: success and message.
 */
public class BeidianItemNotificationGetModel extends CommonData {
}
