package base

import androidx.appcompat.app.AppCompatActivity

typealias ActivityBase = AppCompatActivity
