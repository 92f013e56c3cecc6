/*
 * Lets the user pick one picture, either from the camera or from the document picker, and returns
 * its URI to the caller through setResult, finishing in every case. The camera needs the storage
 * and camera permissions (request 32), and the album needs the storage permissions (request 33).
 * After a grant, onPermissionsGranted repeats the action that needed it. A camera photo is written
 * to a timestamped file in the public DCIM folder, and its FileProvider URI is held in photoUri
 * until the result arrives.
 */
package com.zenvivel.note.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.zenvivel.note.R;
import com.zenvivel.note.utils.CommonUtils;
import com.zenvivel.umlibrary.UMPostUtils;
import com.tools.permissions.library.DOPermissions;

import java.io.File;
import java.util.List;

import permission.PermissionDialog;
import permission.PermissionDialogManager;

public class PhotoPickActivity extends BaseActivity implements View.OnClickListener, DOPermissions.DOPermissionsCallbacks {

    private RelativeLayout closeLayout;
    private TextView cameraButton;
    private TextView albumButton;
    /**
     * Holds both storage permissions plus CAMERA, so holding all of these implies holding
     * storagePermissions.
     */
    private String[] cameraPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private String [] storagePermissions=new String[]{
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Set by takePhoto or from the album result, and read back in onActivityResult.
     */
    private Uri photoUri;

    private void takePhoto() {
        try {
            String fileName = System.currentTimeMillis() + ".png";
            // Without mounted external storage the screen closes without a result, so the caller
            // gets RESULT_CANCELED.
            if (!CommonUtils.isExternalStorageMounted()) {
                Toast.makeText(this, "无SD卡不能调用相机", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            /*
            存储于系统公共相册下
             */
            File saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            File saveFile = new File(saveDir, fileName);

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Passing the FileProvider URI as EXTRA_OUTPUT, with read and write grant flags, lets
            // the camera app write directly into saveFile.
            photoUri = FileProvider.getUriForFile(this, "com.zenvivel.note.fileprovider", saveFile);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(cameraIntent, 2098);
        } catch (Exception e) {
            Toast.makeText(this, "调用相机失败了", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Code 33 with storage granted reopens the album flow. Any other grant starts the camera
        // only when all three camera permissions are held.
        if (requestCode == 33 && DOPermissions.getInstance().hasPermissions(this, storagePermissions)) {
            onClick(albumButton);
        } else if (DOPermissions.getInstance().hasPermissions(this, cameraPermissions)) {
            takePhoto();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutId() {
        // requestWindowFeature must run before the content is set, so this relies on getLayoutId
        // being read before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        return R.layout.activity_photo_pick;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        closeLayout = findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cameraButton = findViewById(R.id.open_camera_button);
        albumButton = findViewById(R.id.open_lib_button);
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2098) {
                // With EXTRA_OUTPUT the camera's own data is not used; a new Intent carrying
                // photoUri becomes the result instead.
                data = new Intent();
                data.setData(photoUri);
            } else {
                photoUri = data.getData();
            }
            try {
                // Asks to keep access to the URI beyond this session. If the call throws
                // SecurityException, the error is logged and the result is still sent.
                getContentResolver().takePersistableUriPermission(photoUri,Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            setResult(RESULT_OK, data);
        }else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (cameraButton == v) {//打开相机
            if (DOPermissions.getInstance().hasPermissions(this, cameraPermissions)) {
                takePhoto();
            } else {
                PermissionDialogManager.getInstance().showPermissionDialog(this, "摄像头权限：用于拍摄照片。请同意权限申请！", new PermissionDialog.PermissionDialogListener() {
                    @Override
                    public void onConfirm() {
                        PermissionDialogManager.getInstance().dismissDialog();
                        DOPermissions.getInstance().requestPermissions(PhotoPickActivity.this, "需要获取相关权限", 32, cameraPermissions);
                    }
                });
            }
        } else if (albumButton == v) {
            if(DOPermissions.getInstance().hasPermissions(this, storagePermissions)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Lets the returned document URI carry the persistable grant that
                    // onActivityResult then takes.
                    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "选择照片"), 1849);

                } catch (Exception e) {
                    Toast.makeText(this, "选择图片失败了", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }else {
                // Missing storage access is requested with code 33; a grant then comes back
                // through onPermissionsGranted to the album branch.
                DOPermissions.getInstance().requestPermissions(this, "需要获取相关权限", 33, storagePermissions);

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMPostUtils.INSTANCE.onActivityPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to DOPermissions, which reports them back through the callbacks above.
        DOPermissions.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMPostUtils.INSTANCE.onActivityResume(this);
    }
}
