/*
 * Shows and edits a patient's personal details: first and last name, either a social security
 * number or a date of birth, and a profile avatar. The view methods of the contract drive it:
 * initUI sets up the widgets and date picker, populateFields and handleSSN fill them from a
 * Patient, and subscribeUIChanges sets up validation. Validation combines one Boolean stream per
 * required field into isSubmitButtonEnabled, which btnSaveClicked reads before updateData and
 * updateProfile hand the values to the presenter. Avatar changes go from a chooser dialog to the
 * camera or gallery, then through a UCrop square crop in onActivityResult, then to
 * presenter.uploadImage. datePickerDialog only exists after initUI, so populateFields and the date
 * of birth touch handler need initUI to have run first.
 */
package com.pelvilin.android.ui.account.details;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.auth.AuthUtil;
import com.pelvilin.android.util.guava.Strings;
import com.pelvilin.android.util.ui.AnimationUtil;
import com.pelvilin.android.util.ui.RxViewUtils;
import com.pelvilin.android.util.ui.ViewUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalDate;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.FuncN;

import timber.log.Timber;

public class PersonalDetailsFrag extends BaseFrag<PersonalDetailsPresenter>
    implements PersonalDetailsContract.View {

  @BindView(R.id.fl_container) protected FrameLayout flContainer;
  @BindView(R.id.et_first_name) protected EditText editTextFirstName;
  @BindView(R.id.et_last_name) protected EditText editTextLastName;
  @BindView(R.id.et_social_security) protected EditText editTextSocialSecurity;
  @BindView(R.id.btn_save) protected Button buttonSave;
  @BindView(R.id.et_dob) protected EditText editTextDob;
  @BindView(R.id.im_avatar) protected CircleImageView circleImageViewAvatar;
  @BindView(R.id.et_social_security_container) protected TextInputLayout socialSecurityHolder;
  @BindView(R.id.tv_avatar) protected TextView textViewAvatar;
  @BindView(R.id.rl_header_container) protected RelativeLayout relativeLayoutHeaderContainer;
  @BindView(R.id.et_first_name_container) protected TextInputLayout tilFirstName;
  @BindView(R.id.ll_holder_auth) protected LinearLayout llContainerNotAuthenticated;
  @BindView(R.id.ll_holder_normal) protected LinearLayout llContainerAuthenticated;
  @BindView(R.id.btn_auth) protected Button buttonAuth;

  /**
   * Built by initDatePicker during initUI and null before that; populateFields, dobTouched and the
   * last name Next action all call it directly.
   */
  protected DatePickerDialog datePickerDialog;
  /**
   * Written only by the combined validation stream in subscribeUIChanges, so saving is refused
   * until that stream has emitted true.
   */
  private boolean isSubmitButtonEnabled = false;
  /**
   * Content URI of the camera output file, kept here because the camera result intent is not read
   * for it; onActivityResult crops from it and deletes it after a successful crop.
   */
  private Uri photoPath;
  /**
   * Set only when the user picks a date in the picker; populateFields fills the text box but
   * leaves this null, and updateProfile then sends an empty string.
   */
  protected LocalDate localDateDOB = null;

  /**
   * Creates a new instance of {@link PersonalDetailsFrag}
   *
   * @return The new instance.
   */
  public static PersonalDetailsFrag newInstance() {
    return new PersonalDetailsFrag();
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view =
        inflater.inflate(R.layout.frag_account_personal_details, container, false);
    unbinder = ButterKnife.bind(this, view);

    this.setDisableableViews();

    return view;
  }

  @Override
  public void clearSSNField() {
    // Guards against updates arriving after the fragment is detached, when the bound views may no
    // longer be usable.
    if (isAdded()) {
      editTextSocialSecurity.setText("");
    }
  }

  @Override
  public void handleSSN(Patient patient) {
    if (isAdded()) {
      // Both fields are hidden first and at most one is shown again: the SSN field when required,
      // unless one is already saved, in which case it ends hidden too; otherwise the date of birth
      // field.
      editTextDob.setVisibility(View.GONE);
      editTextSocialSecurity.setVisibility(View.GONE);

      if (patient.profile().ssnRequired()) {
        editTextSocialSecurity.setVisibility(View.VISIBLE);

        if (patient.profile().ssnExists()) {
          this.hideSSNField();
        }
      } else {
        editTextDob.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void populateFields(Patient patient) {
    if (isAdded()) {

      llContainerNotAuthenticated.setVisibility(View.GONE);
      llContainerAuthenticated.setVisibility(View.VISIBLE);

      editTextFirstName.setText(patient.firstName());
      editTextLastName.setText(patient.lastName());
      if (patient.getDateOfBirth().isPresent()) {
        // The text shows the ISO form of the date, for example 1990-03-15.
        editTextDob.setText(patient.getDateOfBirth().get().toLocalDate().toString());

        // DatePickerDialog months run from 0 while Joda's monthOfYear runs from 1, so March (3) is
        // passed as 2.
        datePickerDialog.updateDate(
            patient.getDateOfBirth().get().getYear(),
            patient.getDateOfBirth().get().getMonthOfYear() - 1,
            patient.getDateOfBirth().get().getDayOfMonth());
      }

      if (patient.hasProfileImage()) {
        picasso.load(patient.profile().imageUrl()).fit().into(circleImageViewAvatar);
        textViewAvatar.setVisibility(View.GONE);
      } else {
        textViewAvatar.setVisibility(View.VISIBLE);
        // Without a stored image the avatar shows initials text over a background chosen from the
        // first name.
        this.setAvatarBackground(patient.firstName());
      }

      // For the master account when AuthUtil says authentication is needed, every field is locked
      // and Save is hidden; the authentication panel replaces the form only if strong
      // authentication has never been done.
      if (userSession.isMasterAccount(patient.id()) &&
          AuthUtil.needsToAuth(userSession.getPatient())) {
        this.disableAllFields();

        if (!userSession.getPatient().profile().strongAuthenticationPerformedOnce()) {
          this.showAuthView();
        }
      }
    }
  }

  private void showAuthView() {
    llContainerNotAuthenticated.setVisibility(View.VISIBLE);
    llContainerAuthenticated.setVisibility(View.GONE);

    // The button label is filled with the name of the authentication method for the session
    // patient.
    buttonAuth.setText(getString(R.string.auth_with_button,
        AuthUtil.getAuthMethodName(userSession.getPatient())));

  }

  private void disableAllFields() {
    editTextFirstName.setEnabled(false);
    editTextLastName.setEnabled(false);
    editTextDob.setEnabled(false);
    editTextSocialSecurity.setEnabled(false);
    buttonSave.setVisibility(View.GONE);
  }

  @Override
  public void reloadImage(String profileUrl) {
    if (isAdded()) {
      textViewAvatar.setVisibility(View.GONE);

      // Invalidating the cache first makes Picasso fetch the new picture even though the URL may
      // be unchanged; otherwise the old cached image could be shown.
      picasso.invalidate(profileUrl);
      picasso.load(profileUrl).into(circleImageViewAvatar);

      // Ends the loading state started for the upload and then reloads the patient data.
      this.isOngoingAPICall(false);
      this.reloadPatient();
    }
  }

  @Override
  public void subscribeUIChanges(boolean ssnRequired, boolean ssnExists) {

    // One Boolean stream per field that must pass RxViewUtils.checkText(0): always both names,
    // then the SSN when it is required and not yet saved, or the date of birth when no SSN is
    // required.
    List<Observable<Boolean>> observableList = new ArrayList<>();

    observableList.add(
        RxViewUtils.verifyInput(editTextFirstName, RxViewUtils.checkText(0)));

    observableList.add(
        RxViewUtils.verifyInput(editTextLastName, RxViewUtils.checkText(0)));

    if (ssnRequired) {
      // if there is a SSN and it is already saved, don't check it.
      if (!ssnExists) {
        observableList.add(
            RxViewUtils.verifyInput(editTextSocialSecurity,  RxViewUtils.checkText(0)));
      }
    } else {
      // no ssn required, check the date of birth input...
      observableList.add(
          RxViewUtils.verifyInput(editTextDob, RxViewUtils.checkText(0)));
    }

    listSubscriptions.add(
        Observable.combineLatest(observableList, new FuncN<Boolean>() {
          @Override
          public Boolean call(Object... args) {
            for (Object arg : args) {
              if (!(Boolean) arg) {
                return false;
              }
            }
            return true;
          }
        }).subscribe(new SafeObserver<Boolean>() {
          @Override
          public void onSafeNext(Boolean enabled) {
            // Only the flag is stored; the button itself is not disabled, and btnSaveClicked
            // checks the flag and shows an error when it is false.
            isSubmitButtonEnabled = enabled;
          }
        })
    );
  }

  /**
   * Sets all views that can be disabled.
   */
  @Override
  protected void setDisableableViews() {
    listDisableableViews.add(buttonSave);
  }

  @Override
  protected View getLayoutContainer() {
    return flContainer;
  }

  @OnClick(R.id.btn_save)
  void savePersonalDetails(View btnSave) {
    this.btnSaveClicked();
  }

  @OnTouch(R.id.et_dob)
  boolean dobTouched() {
    // The date field has no keyboard input, so touching it opens the picker; returning false
    // leaves the touch event unconsumed.
    datePickerDialog.show();
    return false;
  }

  @OnClick(R.id.im_avatar)
  void onImageAvatarClick() {
    showImageChooserDialog();
  }

  @OnClick(R.id.btn_auth)
  void onBtnAuthClick() {
    // request authentication of the patient profile.
    eventManager.broadcastSpecialEvent("AUTH_PATIENT_PROFILE");
  }


  @Override
  public void initUI() {
    swipeRefreshLayout.setColorSchemeColors(Constants.SWIPE_LAYOUT_COLORS);
    // The refresh layout only gets its colours here and stays disabled, so pulling down does not
    // refresh.
    swipeRefreshLayout.setEnabled(false);

    // TYPE_NULL keeps the soft keyboard from opening, so the date can only come from the picker.
    editTextDob.setInputType(InputType.TYPE_NULL);
    editTextDob.setVisibility(View.GONE);
    editTextSocialSecurity.setVisibility(View.GONE);

    // The hint ends with the display name of the user's country locale in parentheses.
    socialSecurityHolder.setHint(
        getString(R.string.id_step_1_social_security_hint)
            + " (" + presenter.getUserCountryLocale().getDisplayName() + ")"
    );

    this.textViewAvatar.setTypeface(typefaceRobotoMedium);
    this.textViewAvatar.setAllCaps(true);

    this.initETSSNAction();
    // The picker is created here, before any populateFields call can update its date.
    this.initDatePicker();
    this.setButtonLabel();
    this.setDisableableViews();
    this.initAvatar();
  }

  private void showImageChooserDialog()  {

    CharSequence[] items = getResources().getStringArray(R.array.photochooser);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(getString(R.string.send_photo));
    builder.setItems(items, new DialogInterface.OnClickListener() {
      // Define the behavior for every item
      @Override
      public void onClick(DialogInterface dialog, int position) {
        // The first entry of the photochooser array starts the camera; any other position opens
        // the gallery, so the array order must match.
        if (position == 0) {
          requestImage();
        } else {
          requestGallery();
        }
      }
    });

    // Set a default close action
    builder.setPositiveButton(getString(R.string.cancel),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

          }
        }
    );

    // Show the alert
    AlertDialog alert = builder.create();
    alert.show();
  }

  public void requestGallery() {
    Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
    galleryIntent.setType("image/*");

    galleryIntent = Intent.createChooser(galleryIntent, getString(R.string.chat_photo_chooser));
    // Request code 2000 marks a gallery result in onActivityResult.
    startActivityForResult(galleryIntent, 2000);
  }

  public void requestImage() {
    analyticsManager.sendEvent("chat", "requestImage");
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    // Nothing happens, not even a message, when no app can handle the capture intent.
    if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
      // Create the File where the photo should go
      File photoFile = null;
      try {
        // The photo goes into a temporary file under the app's files directory; if createTempFile
        // fails, the exception is caught, an error toast is shown and photoFile stays null.
        File path = new File(getActivity().getFilesDir(), "chat/images");
        path.mkdirs();
        photoFile = File.createTempFile(
            "image",  /* prefix */
            ".jpg",         /* suffix */
            path      /* directory */
        );
      } catch (Exception e) {
        Toast.makeText(getActivity(), getString(R.string.chat_image_problem), Toast.LENGTH_LONG).show();
        Timber.e("cant create public file");
      }

      if (photoFile != null) {
         // The authority string has to match the FileProvider declared for the app, or
         // getUriForFile throws.
         photoPath = FileProvider.getUriForFile(getActivity(), "com.pelvilin.android.fileprovider", photoFile);

        // A FileProvider content URI is not readable by other apps by default, so each app that
        // can take the picture gets read and write access to it, and UCrop's package is granted
        // the same.
        List<ResolveInfo> resolvedIntentActivities = getActivity().getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
          String packageName = resolvedIntentInfo.activityInfo.packageName;

          getActivity().grantUriPermission(packageName, photoPath, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        getActivity().grantUriPermission("com.yalantis.ucrop", photoPath, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoPath);

        // Request code 3000 marks a camera result in onActivityResult.
        startActivityForResult(takePictureIntent, 3000);
      } else {
        Toast.makeText(getActivity(), getString(R.string.chat_image_problem), Toast.LENGTH_LONG).show();
        Timber.e("image intent failed");
      }
    }
  }

  @Override
  public void onActivityResult (int requestCode, int resultCode, Intent data) {
    // Dispatches by request code: 3000 crops the saved photoPath, 2000 crops the URI returned by
    // the gallery, UCrop.REQUEST_CROP uploads the cropped file, and a UCrop error is logged and
    // reported; cancelled results fall through without action.
    Uri receivedImage = null;

    if ((requestCode == 3000) && (resultCode == Activity.RESULT_OK)) {
      try {
        receivedImage = this.photoPath;
        cropImage(receivedImage);
      } catch (Exception e) {
          showSnackbarError();
      }
    } else if ((requestCode == 2000) && (resultCode == Activity.RESULT_OK)) {
      receivedImage = data.getData();
      cropImage(receivedImage);
    } else if ((resultCode == Activity.RESULT_OK) && (requestCode == UCrop.REQUEST_CROP)) {
      final Uri resultUri = UCrop.getOutput(data);

      // Removes the camera's temporary file once the crop succeeds; the cropped copy lives
      // separately in the cache directory.
      if (photoPath != null) {
        int deleted = getActivity().getContentResolver().delete(photoPath, null, null);
        Timber.i("Deleted %d images", deleted);
      }

      presenter.uploadImage(resultUri);
    } else if (resultCode == UCrop.RESULT_ERROR) {
      final Throwable cropError = UCrop.getError(data);

      Timber.e(cropError, "Error cropping image");
      showSnackbarError();
    }
  }

  private void cropImage(Uri receivedImage) {
    UCrop.Options options = new UCrop.Options();
    // The crop is square (1:1), at most 600 by 600 pixels, saved as JPEG to a new temporary file
    // in the cache directory.
    options.setToolbarColor(ContextCompat.getColor(getContext(),R.color.primary_bright_blue));
    options.setStatusBarColor(ContextCompat.getColor(getContext(),R.color.primary_bright_blue_dark));
    options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
    options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.SCALE);
    try {
      File file = File.createTempFile("thumb", ".jpg", getActivity().getCacheDir());
      // Starting with the fragment makes the crop result arrive in this fragment's
      // onActivityResult with UCrop.REQUEST_CROP.
      UCrop.of(receivedImage, Uri.fromFile(file))
          .withMaxResultSize(600, 600)
          .withAspectRatio(1, 1)
          .withOptions(options)
          .start(getActivity(), this);
    } catch (IOException e) {
      // If the temporary file cannot be created, the error is only logged and no crop screen
      // opens.
      Timber.e("send image error %s", e.getLocalizedMessage());
    }
  }

  private void initAvatar() {
    // Derives the avatar initials from the first name: names shorter than two characters are
    // dropped, the first two characters are kept, and distinctUntilChanged stops repeats; typing
    // "Anna" then "Anne" emits "An" once, shown as "AN" because of setAllCaps.
    Subscription editTextSubscription = RxTextView.textChangeEvents(editTextFirstName)
        .map(new Func1<TextViewTextChangeEvent, String>() {
          @Override
          public String call(TextViewTextChangeEvent textViewTextChangeEvent) {
            return textViewTextChangeEvent.text().toString();
          }
        })
        .filter(new Func1<String, Boolean>() {
          @Override
          public Boolean call(String s) {
            return s.length() > 1;
          }
        })
        .map(new Func1<String, String>() {
          @Override
          public String call(String s) {
            return s.substring(0, 2);
          }
        }).distinctUntilChanged()
        .subscribe(new SafeObserver<String>() {
          @Override
          public void onSafeNext(String value) {
            setAvatarString(value);
          }
        });

    listSubscriptions.add(editTextSubscription);
  }

  protected void setButtonLabel() {
    this.buttonSave.setText(getString(R.string.save));
  }

  /**
   * Initialise the date picker
   */
  private void initDatePicker() {
    // The picker opens on today's date until populateFields moves it to the stored date of birth.
    Calendar newCalendar = Calendar.getInstance();
    datePickerDialog = new DatePickerDialog(getActivity(),
        new DatePickerDialog.OnDateSetListener() {

          public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);

            // The picker's month starts at 0, so (1990, 0, 15) becomes 1990-01-15.
            localDateDOB = new LocalDate(year, monthOfYear + 1, dayOfMonth);
            editTextDob.setText(localDateDOB.toString());
          }
        },
        newCalendar.get(Calendar.YEAR),
        newCalendar.get(Calendar.MONTH),
        newCalendar.get(Calendar.DAY_OF_MONTH));
  }

  /**
   * Input listener for last name.
   *
   * @param ssnRequired If true, this will accept SSN. If false, this will accept DOB.
   */
  @Override
  public void initLastNameNextAction(final boolean ssnRequired) {
    editTextLastName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Next moves to the SSN field when one is required, or closes the keyboard and opens the
        // date picker otherwise.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
          if (ssnRequired) {
            // ssn field is required.
            editTextSocialSecurity.requestFocus();

            if(userSession.getPatient().profile().ssnExists()) {
              // this is only called if there is a ssn, just to do the same as the click off the
              // save button... In other words, to pass them to the validator.
              btnSaveClicked();
            }

          } else {
            keyboard.dismissSoftKeyboard(getActivity());
            datePickerDialog.show();
          }
        }
        // Returns true for every action, so the default editor handling never runs for this field.
        return true;
      }
    });
  }

  /**
   * Input listener for SSN
   */
  private void initETSSNAction() {
    editTextSocialSecurity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the SSN field submits just like the Save button.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          btnSaveClicked();
        }
        return true;
      }
    });
  }

  /**
   * Shows the default profile image for empty input, otherwise a plain colour background.
   */
  protected void setAvatarBackground(String input) {
    // Empty names get the default profile drawable; otherwise the circle becomes a solid fill of
    // the theme's colorPrimaryDark behind the initials text.
    if (Strings.isNullOrEmpty(input)) {
      circleImageViewAvatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_default));
    } else {
      circleImageViewAvatar.setImageDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), ViewUtil.getAttrResId(getActivity(), R.attr.colorPrimaryDark))));
    }
  }

  protected void hideSSNField() {
    editTextSocialSecurity.setVisibility(View.GONE);
  }

  protected void setAvatarString(String input) {
    // Stream emissions can arrive after the fragment is detached, so those and empty strings are
    // ignored.
    if (this.isAdded() && !Strings.isNullOrEmpty(input)) {
      AnimationUtil.animateTextChange(textViewAvatar, input, 300);
      this.setAvatarBackground(input);
    }
  }

  /**
   * Called when the save button is clicked.
   */
  private void btnSaveClicked() {
    // The keyboard is dismissed in both cases, so the snackbar is not hidden behind it.
    keyboard.dismissSoftKeyboard(getActivity());

    if (isSubmitButtonEnabled) {
      // validation fine...
      updateData();
    } else {
      showSnackbarShort(getString(R.string.err_fill_in_all_fields));
    }
  }

  /**
   * Helper method to update values in database.
   */
  private void updateData() {
    // With no connection only a snackbar is shown and nothing is sent.
    if (internetConnectionUtil.isDeviceOnline()) {
      this.updateProfile();
    } else {
      showSnackbarNoInternet();
    }
  }

  /**
   * Update a users profile information.
   */
  protected void updateProfile() {

    // an empty string is sent if the date picker was not used.
    String stringDOB = "";
    if (localDateDOB != null) {
      // pick dob
      stringDOB = localDateDOB.toString();
    }

    // The values are passed by position: first name, last name, SSN text (possibly empty or from a
    // hidden field), and the date from localDateDOB rather than the date field's text.
    presenter.updatePersonalDetails(
        this.getETVal(editTextFirstName),
        this.getETVal(editTextLastName),
        this.getETVal(editTextSocialSecurity),
        stringDOB
    );
  }
}
