/*
 * Holds a doctor list and derives category views from it. getCategories collects the distinct
 * categories across all doctors, getDoctorsGrouped maps each one to the doctors that carry it, and
 * findDoctorById swaps a doctor for the stored one with the same uid.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.pelvilin.android.util.guava.MoreObjects;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@AutoValue
public abstract class DoctorsList {
    public abstract List<Doctor> doctors();

    public static DoctorsList create(List<Doctor> doctors) {
        return new AutoValue_DoctorsList(MoreObjects.firstNonNull(doctors, Collections.emptyList()));
    }

    public static TypeAdapter<DoctorsList> typeAdapter(Gson gson) {
        return new AutoValue_DoctorsList.GsonTypeAdapter(gson);
    }

    public static DoctorsList empty() {
        return new AutoValue_DoctorsList(Collections.emptyList());
    }

    /**
     * A category shared by several doctors appears once, since AutoValue equality compares both
     * value and description.
     */
    public Set<Doctor.Category> getCategories() {
        return Stream.of(this.doctors())
                .flatMap(doctor -> Stream.of(doctor.categories()))
                .sorted((lhs, rhs) -> lhs.description().compareTo(rhs.description()))
                .collect(Collectors.toSet());
    }

    /**
     * Each category triggers a full scan of the doctors, so the cost grows with the number of
     * categories times the number of doctors. Keys are ordered by description through
     * Category.compareTo.
     */
    public Map<Doctor.Category, List<Doctor>> getDoctorsGrouped() {
        Map<Doctor.Category, List<Doctor>> grouped = new TreeMap<>();
        for(Doctor.Category category:getCategories()) {
            grouped.put(category, getDoctorsByCategory(category));
        }
        return grouped;
    }

    public List<Doctor> getDoctorsByCategory(Doctor.Category category) {
        return Stream.of(this.doctors())
                .filter(doctor -> doctor.categories().contains(category))
                .collect(Collectors.toList());
    }

    /**
     * Falls back to the argument itself when no uid matches, so the result is never null for a
     * non-null input. Two doctors whose uids are both empty match each other.
     */
    public Doctor findDoctorById(Doctor input) {
        return Stream.of(this.doctors())
                .filter(doctor -> doctor.uid().equals(input.uid()))
                .findFirst()
                .orElse(input);
    }
}
