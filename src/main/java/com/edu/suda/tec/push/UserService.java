/*
 * Subclasses the JPush common service without adding any behaviour of its own.
 */
package com.edu.suda.tec.push;

import cn.jpush.android.service.JCommonService;

public class UserService extends JCommonService {
}
