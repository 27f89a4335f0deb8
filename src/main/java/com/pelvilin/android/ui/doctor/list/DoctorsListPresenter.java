/*
 * Turns the grouped doctors list into grid rows, filtered by an optional tag, and hands them to
 * the view when start() runs. Each category becomes a header followed by its matching doctors. A
 * doctor cell click looks the doctor up in the user session, prefetches the image, opens the
 * details screen and records the click.
 */
package com.pelvilin.android.ui.doctor.list;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.api.pelvilin.model.DoctorsList;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.ui.doctor.list.model.DoctorGridBaseModel;
import com.pelvilin.android.ui.doctor.list.model.DoctorGridHeaderModel;
import com.pelvilin.android.ui.doctor.list.model.DoctorGridViewModel;

import java.util.List;
import java.util.Map;

public class DoctorsListPresenter
        extends BasePresenter<DoctorsListContract.View>
        implements DoctorsListAdapter.DoctorClickListener, DoctorsListContract.Presenter {

    private final DoctorsList doctorsList;
    /**
     * A null tag disables filtering, and every doctor is kept.
     */
    private final Patient.Tag tagToFilter;

    public DoctorsListPresenter(DoctorsListContract.View view, DoctorsList doctorsList, Patient.Tag tagToFilter) {
        super(view);

        this.doctorsList = doctorsList;
        this.tagToFilter = tagToFilter;

        // Registers this presenter with the view, so the fragment can pass it to each adapter it
        // builds.
        view.setPresenter(this);
    }


    @Override
    public void start() {
        createList();
    }

    @Override
    public void doctorClickListener(DoctorGridBaseModel item) {
        // Header rows are ignored, and only doctor cells react to a click.
        if (item instanceof DoctorGridViewModel) {
            final String doctorId = ((DoctorGridViewModel) item).uid();

            // If the session has no doctor with this uid, nothing happens and no click is tracked.
            userSession.getDoctor(doctorId).ifPresent(doctor -> {
                // fetch() loads the image into Picasso's cache ahead of the details screen.
                picasso.load(doctor.imageUrl()).fetch();
                eventManager.showDoctorDetailsFragment(doctor);

                analyticsManager.trackViewSpecialistClicked(doctorId);
            });

        }
    }

    protected void createList() {
        // Categories appear in the order getDoctorsGrouped yields them; for example, A with two
        // matching doctors and B with none gives [header A, doctor 1, doctor 2].
        List<DoctorGridBaseModel> doctorGridBaseModelList = Stream.of(doctorsList.getDoctorsGrouped())
                .flatMap(transformGroupedDoctors())
                .collect(Collectors.toList());

        view.updateAdapter(doctorGridBaseModelList);
    }

    protected Function<Map.Entry<Doctor.Category, List<Doctor>>, Stream<DoctorGridBaseModel>> transformGroupedDoctors() {
        return category -> {
            final Stream<DoctorGridHeaderModel> header = Stream.of(
                    DoctorGridHeaderModel.create(category.getKey().description()));

            final List<DoctorGridBaseModel> doctors = Stream.of(category.getValue())
                    .filter(getFilterFunction())
                    .map(transformToViewModel())
                    .collect(Collectors.toList());

            // If all the doctors have been discarded there's no need to add any header
            if (doctors.isEmpty()) {
                return Stream.empty();
            } else {
                // The header stream holds exactly one element, so it always comes right before its
                // category's doctors.
                return Stream.concat(header, Stream.of(doctors));
            }
        };
    }

    protected static Function<Doctor, DoctorGridBaseModel> transformToViewModel() {
        return doctor -> {
            // The newline puts the first and last names on separate lines in the grid cell.
            final String name = doctor.firstName() + "\n" + doctor.lastName();

            return DoctorGridViewModel.create(
                    name,
                    doctor.thumbnailUrl(),
                    doctor.uid()
            );
        };
    }

    protected Predicate<Doctor> getFilterFunction() {
        return doctor -> (tagToFilter == null || doctor.hasTag(tagToFilter.identifier()));
    }

}
