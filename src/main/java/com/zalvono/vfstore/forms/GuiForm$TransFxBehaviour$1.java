package com.zalvono.vfstore.forms;
