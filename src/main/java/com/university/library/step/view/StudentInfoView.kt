/*
 * View that inflates the student-info layout into itself. During construction it looks up the
 * avatar, name, gender, class and number views and keeps references to them. The only constructor
 * needs an AttributeSet, which layout inflation supplies.
 */
package com.university.library.step.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.university.library.step.R

class StudentInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * Each reference is assigned once in init. It is null if the layout lacks the matching id.
     */
    private var mImageAvatar: ImageView? = null
    private var mTextStudentName: TextView? = null
    private var mImageStudentGender: ImageView? = null
    private var mTextStudentClass: TextView? = null
    private var mTextStudentNumber: TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_student_info, this)
        mImageAvatar = findViewById(R.id.iv_avatar)
        mTextStudentName = findViewById(R.id.tv_student_name)
        mImageStudentGender = findViewById(R.id.iv_student_gender)
        mTextStudentClass = findViewById<TextView>(R.id.tv_student_class)
        mTextStudentNumber = findViewById(R.id.tv_student_number)
    }

}
