/*
 * Package-private activity subclass that adds no members of its own to AppCompatActivity.
 */
package com.taltania.client.baseview;

import androidx.appcompat.app.AppCompatActivity;

class ImagePickerActivity extends AppCompatActivity {
}
