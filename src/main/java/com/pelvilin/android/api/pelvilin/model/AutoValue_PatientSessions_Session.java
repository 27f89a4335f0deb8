/*
 * Converts a patient session record to and from a JSON object with the keys sickLeave, icdCodes,
 * treatment, doctor, date, connectionId and patient. The nested GsonTypeAdapter asks its Gson
 * instance for one adapter per field when it is built. Write and read then hand each field to that
 * adapter, so the nested sick-leave entries, codes, doctor and patient are handled by whatever
 * adapters that Gson resolves. Read gathers the values in locals and passes all seven to the
 * package-private constructor.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

final class AutoValue_PatientSessions_Session extends $AutoValue_PatientSessions_Session {

  /**
   * Three parameters are Strings, so the order here, in the superclass call and at the end of read
   * must agree; a swap would still compile.
   */
  AutoValue_PatientSessions_Session(
      List<PatientSessions.SickLeave> sickLeave,
      List<PatientSessions.IcdCode> icdCodes,
      String treatment,
      Doctor doctor,
      String date,
      String connectionId,
      PatientSessions.SessionPatient patient) {
    super(sickLeave, icdCodes, treatment, doctor, date, connectionId, patient);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<PatientSessions.Session> {
    private final TypeAdapter<List<PatientSessions.SickLeave>> sickLeaveAdapter;
    private final TypeAdapter<List<PatientSessions.IcdCode>> icdCodesAdapter;
    private final TypeAdapter<String> treatmentAdapter;
    private final TypeAdapter<Doctor> doctorAdapter;
    private final TypeAdapter<String> dateAdapter;
    private final TypeAdapter<String> connectionIdAdapter;
    private final TypeAdapter<PatientSessions.SessionPatient> patientAdapter;

    public GsonTypeAdapter(Gson gson) {
      // An anonymous TypeToken subclass keeps the List element type, which a Class object cannot
      // carry, so Gson can read each element as a SickLeave.
      this.sickLeaveAdapter = gson.getAdapter(new TypeToken<List<PatientSessions.SickLeave>>() {});
      this.icdCodesAdapter = gson.getAdapter(new TypeToken<List<PatientSessions.IcdCode>>() {});
      this.treatmentAdapter = gson.getAdapter(String.class);
      this.doctorAdapter = gson.getAdapter(Doctor.class);
      this.dateAdapter = gson.getAdapter(String.class);
      this.connectionIdAdapter = gson.getAdapter(String.class);
      this.patientAdapter = gson.getAdapter(PatientSessions.SessionPatient.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, PatientSessions.Session object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Keys are written in this fixed order, and each name must match its case label in read, or
      // that value is skipped when read back.
      jsonWriter.beginObject();
      jsonWriter.name("sickLeave");
      sickLeaveAdapter.write(jsonWriter, object.sickLeave());
      jsonWriter.name("icdCodes");
      icdCodesAdapter.write(jsonWriter, object.icdCodes());
      jsonWriter.name("treatment");
      treatmentAdapter.write(jsonWriter, object.treatment());
      jsonWriter.name("doctor");
      doctorAdapter.write(jsonWriter, object.doctor());
      jsonWriter.name("date");
      dateAdapter.write(jsonWriter, object.date());
      jsonWriter.name("connectionId");
      connectionIdAdapter.write(jsonWriter, object.connectionId());
      jsonWriter.name("patient");
      patientAdapter.write(jsonWriter, object.patient());
      jsonWriter.endObject();
    }

    @Override
    public PatientSessions.Session read(JsonReader jsonReader) throws IOException {
      // nextNull consumes the JSON null so the reader moves past it, and the whole session comes
      // back as null.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // An absent key leaves an empty, unmodifiable list rather than null; an explicit JSON null
      // goes to the list adapter, which returns null and replaces this default.
      List<PatientSessions.SickLeave> sickLeave = Collections.emptyList();
      List<PatientSessions.IcdCode> icdCodes = Collections.emptyList();
      String treatment = null;
      Doctor doctor = null;
      String date = null;
      String connectionId = null;
      PatientSessions.SessionPatient patient = null;
      // Keys may come in any order, and a repeated key overwrites the earlier value.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "sickLeave": {
            sickLeave = sickLeaveAdapter.read(jsonReader);
            break;
          }
          case "icdCodes": {
            icdCodes = icdCodesAdapter.read(jsonReader);
            break;
          }
          case "treatment": {
            treatment = treatmentAdapter.read(jsonReader);
            break;
          }
          case "doctor": {
            doctor = doctorAdapter.read(jsonReader);
            break;
          }
          case "date": {
            date = dateAdapter.read(jsonReader);
            break;
          }
          case "connectionId": {
            connectionId = connectionIdAdapter.read(jsonReader);
            break;
          }
          case "patient": {
            patient = patientAdapter.read(jsonReader);
            break;
          }
          // The whole value of an unknown key is skipped, nested parts included, so the next
          // nextName lands on a key; {"extra":{"a":1},"date":"x"} gives date "x" and defaults
          // elsewhere.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_PatientSessions_Session(
          sickLeave,
          icdCodes,
          treatment,
          doctor,
          date,
          connectionId,
          patient);
    }
  }
}
