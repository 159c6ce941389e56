/*
 * Declares a ViewModel with no fields or methods of its own.
 */
package com.edu.suda.tec.viewmodel

import androidx.lifecycle.ViewModel

class LoginViewModel : ViewModel() {

}
