/*
 * Holds one pulled record as a tree of plain objects: project info, task info, flight info and a
 * list of task configuration entries. Each part is a nested static class with getters and setters
 * and no other logic. Nothing here checks, converts or links the parts, so every field stays null
 * until a setter fills it. Each nested class also implements Serializable, which Java
 * serialization needs because it writes the whole object graph. The outer bean serializes in one
 * piece only when the List held in taskConfigInfos is itself a serializable implementation.
 */
package com.yt.ythyflylibrary.base.data;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field here or in a nested class changes that value, and data serialized before the
 * change then fails to read back with InvalidClassException.
 */
public class PullDataBean implements Serializable {
    private ProjectInfoDTO projectInfo;
    /**
     * May be null as well as empty, so code that loops over it must handle both cases.
     */
    private List<TaskConfigInfosDTO> taskConfigInfos;
    private TaskFlightInfoDTO taskFlightInfo;
    private TaskInfoDTO taskInfo;

    public ProjectInfoDTO getProjectInfo() {
        return projectInfo;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this bean.
     */
    public List<TaskConfigInfosDTO> getTaskConfigInfos() {
        return taskConfigInfos;
    }

    public TaskFlightInfoDTO getTaskFlightInfo() {
        return taskFlightInfo;
    }

    public TaskInfoDTO getTaskInfo() {
        return taskInfo;
    }

    public void setProjectInfo(ProjectInfoDTO projectInfo) {
        this.projectInfo = projectInfo;
    }

    public void setTaskConfigInfos(List<TaskConfigInfosDTO> taskConfigInfos) {
        this.taskConfigInfos = taskConfigInfos;
    }

    public void setTaskFlightInfo(TaskFlightInfoDTO taskFlightInfo) {
        this.taskFlightInfo = taskFlightInfo;
    }

    public void setTaskInfo(TaskInfoDTO taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * Project part of the record. All five values are text, deleteFlag included, so a flag test is
     * a string comparison; the class defines no allowed values for it or for projectType.
     */
    public static class ProjectInfoDTO implements Serializable {
        private String deleteFlag;
        private String parentFolderId;
        private String projectName;
        private String projectType;
        private String uuid;

        public String getDeleteFlag() {
            return deleteFlag;
        }

        public String getParentFolderId() {
            return parentFolderId;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getProjectType() {
            return projectType;
        }

        public String getUuid() {
            return uuid;
        }

        public void setDeleteFlag(String deleteFlag) {
            this.deleteFlag = deleteFlag;
        }

        public void setParentFolderId(String parentFolderId) {
            this.parentFolderId = parentFolderId;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setProjectType(String projectType) {
            this.projectType = projectType;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }

    /**
     * Task part of the record. projectId and ProjectInfoDTO.uuid are independent strings here and
     * nothing makes them match, so a caller that pairs a task with a project must compare them
     * itself. The three status fields and taskType are free text with no fixed set of values.
     */
    public static class TaskInfoDTO implements Serializable {
        private String editStatus;
        private String projectId;
        private String taskName;
        private String taskStatus;
        private String taskType;
        private String uploadStatus;
        private String uuid;

        public String getEditStatus() {
            return editStatus;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public String getTaskType() {
            return taskType;
        }

        public String getUploadStatus() {
            return uploadStatus;
        }

        public String getUuid() {
            return uuid;
        }

        public void setEditStatus(String editStatus) {
            this.editStatus = editStatus;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public void setUploadStatus(String uploadStatus) {
            this.uploadStatus = uploadStatus;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }

    /**
     * Flight part of the record. Only the two counts are numeric; area, path, duration, range and
     * coordinate are strings, so any arithmetic on them needs the caller to parse them first.
     */
    public static class TaskFlightInfoDTO implements Serializable {
        private String coordinate;
        private String flightArea;
        /**
         * Boxed Long rather than long, so it is null until set; flightPhotoCount behaves the same
         * way.
         */
        private Long   flightBatteryCount;
        private String flightPath;
        private Long   flightPhotoCount;
        private String flightType;
        private String fligthDuration;
        private String id;
        private String operateRange;
        private String photoPath;
        private String spot;
        private String taskId;

        public String getCoordinate() {
            return coordinate;
        }

        public String getFlightArea() {
            return flightArea;
        }

        /**
         * Returns the boxed value unchanged. Assigning it to a long when the count was never set
         * throws NullPointerException, so check for null first.
         */
        public Long getFlightBatteryCount() {
            return flightBatteryCount;
        }

        public String getFlightPath() {
            return flightPath;
        }

        public Long getFlightPhotoCount() {
            return flightPhotoCount;
        }

        public String getFlightType() {
            return flightType;
        }

        public String getFligthDuration() {
            return fligthDuration;
        }

        public String getId() {
            return id;
        }

        public String getOperateRange() {
            return operateRange;
        }

        public String getPhotoPath() {
            return photoPath;
        }

        public String getSpot() {
            return spot;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public void setFlightArea(String flightArea) {
            this.flightArea = flightArea;
        }

        public void setFlightBatteryCount(Long flightBatteryCount) {
            this.flightBatteryCount = flightBatteryCount;
        }

        public void setFlightPath(String flightPath) {
            this.flightPath = flightPath;
        }

        public void setFlightPhotoCount(Long flightPhotoCount) {
            this.flightPhotoCount = flightPhotoCount;
        }

        public void setFlightType(String flightType) {
            this.flightType = flightType;
        }

        public void setFligthDuration(String fligthDuration) {
            this.fligthDuration = fligthDuration;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOperateRange(String operateRange) {
            this.operateRange = operateRange;
        }

        public void setPhotoPath(String photoPath) {
            this.photoPath = photoPath;
        }

        public void setSpot(String spot) {
            this.spot = spot;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }
    }

    /**
     * One configuration entry: a code and a name with a string value, tied to a task by taskId.
     * The list holding these has no order or uniqueness rule, so two entries may share a code and
     * a lookup by code must choose which one to use.
     */
    public static class TaskConfigInfosDTO implements Serializable {
        private String code;
        private String id;
        private String name;
        private String taskId;
        /**
         * Always text, whatever the code means, so numbers or flags kept here must be parsed by
         * the reader.
         */
        private String value;

        public String getCode() {
            return code;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getValue() {
            return value;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
